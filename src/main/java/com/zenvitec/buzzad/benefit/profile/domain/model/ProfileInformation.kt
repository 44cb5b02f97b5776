/*
 * Value holder for a submitted profile: a birth year and a gender string.
 */
package com.zenvitec.buzzad.benefit.profile.domain.model

data class ProfileInformation(val birthYear: Int, val gender: String)
