/*
 * Gson model of a member profile: names, birthday, email, language, gender, country and postal
 * code, with snake_case keys mapped through SerializedName. The birthday stays an unparsed string.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;

public class MemberDetailResponse {
    public Member member;

    public static class Member {
        public String id;
        public String title;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("middle_name")
        public String middleName;
        @SerializedName("last_name")
        public String lastName;
        public String birthday;
        public String email;
        @SerializedName("preferred_language")
        public String preferredLang;
        public String gender;
        /**
         * A primitive long, so a missing country id reads as 0 rather than null.
         */
        @SerializedName("country_id")
        public long countryId;
        @SerializedName("postal_code")
        public String postalCode;
        @SerializedName("country_standard")
        public String countryStandard;
        public String market;
    }
}
