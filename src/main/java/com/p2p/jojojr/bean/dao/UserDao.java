/*
 * Gives UserBean rows keyed by Integer the same create, delete, update and query calls through one
 * ORMLite Dao, opened in the constructor via DatabaseHelper. Every method catches SQLException,
 * prints it and returns normally. A failed read therefore shows up as null or an empty list, never
 * as an exception.
 */
package com.p2p.jojojr.bean.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sysaro.base.db.DatabaseHelper;
import com.p2p.jojojr.bean.UserBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {

    private DatabaseHelper helper;

    private Dao<UserBean, Integer> dao;

    /**
     * When the helper or Dao lookup throws, only the stack trace is printed, and dao is left null.
     */
    public UserDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(UserBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(UserBean bean) {
        try {
            dao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(UserBean bean) {
        try {
            dao.delete(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(UserBean bean) {
        try {
            dao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryForId yields null when no row has this id, and bean stays null if the query throws.
     */
    public UserBean findById(int id) {
    	UserBean bean = null;
        try {
            bean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The empty ArrayList survives only when queryForAll throws; otherwise the Dao's own list
     * replaces it.
     */
    public List<UserBean> findAll() {
        List<UserBean> list = new ArrayList<UserBean>();
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


}
