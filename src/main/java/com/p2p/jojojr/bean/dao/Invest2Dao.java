/*
 * Wraps an ORMLite Dao for UserLink rows keyed by Integer, opened once in the constructor through
 * DatabaseHelper for the given Context. Insert, delete, update and the two queries each pass
 * straight to that Dao. Each of them prints any SQLException instead of rethrowing it, so callers
 * never see a failure directly.
 */
package com.p2p.jojojr.bean.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sysaro.base.db.DatabaseHelper;
import com.p2p.jojojr.bean.UserLink;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Invest2Dao {

    private DatabaseHelper helper;

    private Dao<UserLink, Integer> dao;

    /**
     * If getHelper or getDao throws, the stack trace is printed and dao stays null.
     */
    public Invest2Dao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(UserLink.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(UserLink link) {
        try {
            dao.create(link);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(UserLink link) {
        try {
            dao.delete(link);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(UserLink link) {
        try {
            dao.update(link);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row with the matching id, or null when none matches; it also returns null when
     * the query throws.
     */
    public UserLink findById(int id) {
        UserLink link = null;
        try {
            link = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * The fresh ArrayList is returned only when queryForAll throws, so a failed query looks the
     * same as an empty table.
     */
    public List<UserLink> findAll() {
        List<UserLink> list = new ArrayList<UserLink>();
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


}
