/*
 * Holds one URL-scan result as a Parcelable so it can travel between Android components. It
 * carries four text fields (url, title, description, reason), integer severity, category, state,
 * verdict, option, count, index and type codes, and an optional list of extra ids. Callers fill it
 * through a constructor and the setters and read it through the getters. CREATOR and the private
 * Parcel constructor rebuild an object from exactly what writeToParcel wrote. Both public
 * constructors start state at 1 and every other number at 0, with the text fields and extraIds
 * left for the caller.
 */
package com.telsarix.v3mobilesecurity.urlscan.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AASMessage implements Parcelable {
    private String url;
    private String title;
    private String description;
    private String reason;
    private int severity;
    private int category;
    /**
     * Starts at 1, not 0, in both public constructors, so a fresh message is never in state 0
     * unless setState says so.
     */
    private int state;
    private int verdict;
    private int option;
    private int count;
    private int index;
    /**
     * Left null by both public constructors. The getter and setter hand over the list reference
     * itself with no copy, so changes made by a caller show up in this message.
     */
    private ArrayList<Integer> extraIds;
    /**
     * Neither public constructor assigns it, so it keeps the Java default of 0 until setType is
     * called. It is still written last in the parcel.
     */
    private int type;

    /**
     * Parcelable requires this exact field name; Android finds it by reflection to rebuild a
     * message from a parcel, and newArray supplies typed arrays when messages are read as a list.
     */
    public static final Parcelable.Creator<AASMessage> CREATOR = new Parcelable.Creator<AASMessage>() {
        public AASMessage createFromParcel(Parcel in) {
            return new AASMessage(in);
        }

        public AASMessage[] newArray(int size) {
            return new AASMessage[size];
        }
    };

    public int getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }

    public int getVerdict() {
        return verdict;
    }

    public String getUrl() {
        return url;
    }

    public int getSeverity() {
        return severity;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Integer> getExtraIds() {
        return extraIds;
    }

    public int getCategory() {
        return category;
    }

    public int getOption() {
        return option;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVerdict(int verdict) {
        this.verdict = verdict;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtraIds(ArrayList<Integer> extraIds) {
        this.extraIds = extraIds;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns 0 because only strings, ints and one serializable list are written, with no file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format. The Parcel constructor reads the same thirteen values in
     * the same order, so adding, removing or reordering a field on one side only misaligns every
     * later read.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.url);                      //1.
        out.writeString(this.title);                    //2.
        out.writeString(this.description);              //3.
        out.writeString(this.reason);                   //4.
        out.writeInt(this.severity);                    //5.
        out.writeInt(this.category);                    //6.
        out.writeInt(this.state);                       //7.
        out.writeInt(this.verdict);                     //8.
        out.writeInt(this.option);                      //9.
        out.writeInt(this.count);                       //10.
        out.writeInt(this.index);                       //11.
        out.writeSerializable(this.extraIds);           //12.
        out.writeInt(this.type);                        //13.
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The kind of message; the received-SMS scan sets 1. */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * All text fields and extraIds start null; state 1 is the only nonzero default.
     */
    public AASMessage() {
        this.url = null;
        this.title = null;
        this.description = null;
        this.reason = null;
        this.severity = 0;
        this.category = 0;
        this.state = 1;
        this.verdict = 0;
        this.option = 0;
        this.count = 0;
        this.index = 0;
        this.extraIds = null;
    }

    /**
     * Takes the four text fields as given, nulls included; the numeric defaults match the
     * no-argument constructor.
     */
    public AASMessage(String url, String title, String desc, String reason) {
        this.url = url;
        this.title = title;
        this.description = desc;
        this.reason = reason;
        this.severity = 0;
        this.category = 0;
        this.state = 1;
        this.verdict = 0;
        this.option = 0;
        this.count = 0;
        this.index = 0;
        this.extraIds = null;
    }

    /**
     * Private, so only CREATOR builds a message from a parcel. It must read slot for slot in the
     * order writeToParcel writes.
     */
    private AASMessage(Parcel in) {
        this.url = in.readString();             //1
        this.title = in.readString();           //2
        this.description = in.readString();     //3
        this.reason = in.readString();          //4
        this.severity = in.readInt();           //5
        this.category = in.readInt();           //6
        this.state = in.readInt();              //7
        this.verdict = in.readInt();            //8
        this.option = in.readInt();             //9
        this.count = in.readInt();              //10
        this.index = in.readInt();              //11
        // The cast trusts slot 12 to hold the list writeToParcel wrote; a different object there
        // fails with ClassCastException at this line.
        this.extraIds = (ArrayList<Integer>) in.readSerializable();
        this.type = in.readInt();               //13
    }
}
