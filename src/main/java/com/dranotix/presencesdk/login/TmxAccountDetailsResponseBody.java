package com.dranotix.presencesdk.login;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.datastore.room.converters.TmxArchticsMemberInfoConverter;

import java.util.List;

/**
 * Account details of the signed-in member; its member infos are stored in the member store.
 */
public class TmxAccountDetailsResponseBody {

    /**
     * The member's account on the host system.
     */
    @Entity(tableName = "host_member_info")
    public static class TmxHostMemberInfo {
        @PrimaryKey
        @NonNull
        @SerializedName("id")
        public String id = "";

        @SerializedName("email")
        public String email;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;
    }

    /**
     * The member's account on the Archtics system, with the accounts related to it.
     */
    @Entity(tableName = "archtics_member_info")
    @TypeConverters(TmxArchticsMemberInfoConverter.class)
    public static class TmxArchticsMemberInfo {
        @PrimaryKey
        @NonNull
        @SerializedName("id")
        public String id = "";

        @SerializedName("email")
        public String email;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("related_accounts")
        public List<MemberRelatedAccount> relatedAccounts;

        public static class MemberRelatedAccount {
            @SerializedName("member_id")
            public String memberId;

            @SerializedName("name")
            public String name;
        }
    }
}
