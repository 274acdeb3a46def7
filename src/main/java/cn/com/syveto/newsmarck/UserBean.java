/*
 * Holds one user search result as three text fields (user name, name and email), each set and read
 * through its own getter and setter without checks.
 */
package cn.com.syveto.newsmarck;

/**
 * One row of a user search (SmackUtils.searchUsers).
 */
public class UserBean {

    private String userName;
    private String name;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
