/*
 * Room data access for the host member-info table: reads all rows, inserts one replacing any row
 * with the same primary key, and deletes every row; calls block.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo;

import java.util.List;

@Dao
public interface TmxHostMemberDao {

    @Query("SELECT * FROM host_member_info")
    List<TmxHostMemberInfo> getAllMembers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMember(TmxHostMemberInfo memberInfo);

    @Query("DELETE FROM host_member_info")
    void deleteAllMembers();
}
