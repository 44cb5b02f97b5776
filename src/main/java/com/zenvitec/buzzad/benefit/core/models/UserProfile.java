package com.zenvitec.buzzad.benefit.core.models;

/** The user the rewards go to: ids, session key, and the birth year and gender of the profile. */
public class UserProfile {
    public enum Gender { MALE, FEMALE }

    private final String userId;
    private final String userDeviceId;
    private final String adId;
    private final String sessionKey;
    private final Integer birthYear;
    private final Gender gender;

    private UserProfile(Builder builder) {
        userId = builder.userId;
        userDeviceId = builder.userDeviceId;
        adId = builder.adId;
        sessionKey = builder.sessionKey;
        birthYear = builder.birthYear;
        gender = builder.gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public String getAdId() {
        return adId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public Gender getGender() {
        return gender;
    }

    public static class Builder {
        private String userId;
        private String userDeviceId;
        private String adId;
        private String sessionKey;
        private Integer birthYear;
        private Gender gender;

        public Builder() {
        }

        /** Starts from the fields of an existing profile (none when it is null). */
        public Builder(UserProfile profile) {
            if (profile != null) {
                userId = profile.userId;
                userDeviceId = profile.userDeviceId;
                adId = profile.adId;
                sessionKey = profile.sessionKey;
                birthYear = profile.birthYear;
                gender = profile.gender;
            }
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder userDeviceId(String userDeviceId) {
            this.userDeviceId = userDeviceId;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder birthYear(Integer birthYear) {
            this.birthYear = birthYear;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}
