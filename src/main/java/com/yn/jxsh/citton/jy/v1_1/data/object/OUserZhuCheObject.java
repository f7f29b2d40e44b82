/*
 * Serializable bean holding the name, gender and password entered at registration; every field
 * starts null and is read and written only through its getter and setter, with no checks on the
 * values.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 加入单位时的注册信息（reg/sendValiCd.htm）
 */
public class OUserZhuCheObject implements Serializable {
    /**
     * The fixed version id keeps serialized instances readable while the class shape stays the
     * same.
     */
    private static final long serialVersionUID = -8302193421795284035L;
    private String username = null;
    private String gender = null;
    private String password = null;
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
}
