/*
 * Room data access for one member-info table: reads every row, inserts a row replacing any with
 * the same primary key, and deletes all rows; each call blocks until done.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;

import java.util.List;

@Dao
public interface TmxArchticsMemberDao {

    @Query("SELECT * FROM archtics_member_info")
    List<TmxArchticsMemberInfo> getAllMembers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMember(TmxArchticsMemberInfo memberInfo);

    @Query("DELETE FROM archtics_member_info")
    void deleteAllMembers();
}
