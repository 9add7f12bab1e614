/*
 * Maps an ORMLite table whose rows get a database-generated long id and a label column. It also
 * carries UserBean references through getters and setters.
 */
package com.p2p.jojojr.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class UserLink {
    /**
     * generatedId makes the database assign the id on insert, so a new object keeps 0 here until
     * it is created.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ForeignCollection<UserBean> users;

    public UserBean user;

    public ForeignCollection<UserBean> getUsers() {
        return users;
    }

    public void setUsers(ForeignCollection<UserBean> users) {
        this.users = users;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
