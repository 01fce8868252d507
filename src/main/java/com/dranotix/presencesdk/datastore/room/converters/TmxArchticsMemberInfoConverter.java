/*
 * Room type converter that stores a list of MemberRelatedAccount as a JSON string column and
 * rebuilds the list from that string with Gson.
 */
package com.dranotix.presencesdk.datastore.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TmxArchticsMemberInfoConverter {
    @TypeConverter
    public String fromRelatedMemberList(List<MemberRelatedAccount> relatedMemberList) {
        if(relatedMemberList == null) {
            // A null list is stored as an empty string, not as SQL NULL.
            return "";
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson serializes and rebuilds
        // MemberRelatedAccount objects rather than untyped maps.
        Type type = new TypeToken<List<MemberRelatedAccount>>() {}.getType();
        return gson.toJson(relatedMemberList, type);
    }

    @TypeConverter
    public List<MemberRelatedAccount> toRelatedMemberList(String relatedMemberListString) {
        if(relatedMemberListString == null) {
            // A null column value comes back as an empty mutable list instead of null.
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<MemberRelatedAccount>>() {}.getType();
        return gson.fromJson(relatedMemberListString, type);
    }
}
