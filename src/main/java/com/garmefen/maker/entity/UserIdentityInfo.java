/*
 * Holds a student's identity data: a numeric student id, a cadre type code, a cadre display
 * string, a position and a list of tip entries. Each tip entry carries its own id, an identity
 * string and tip text. The accessors store and return values as given, with no checks. Both this
 * class and the nested tip class are Serializable, so the whole object, including its tips, can go
 * through Java serialization.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

public class UserIdentityInfo implements Serializable {

    private int student_id;
    private String student_cadres_type;
    private String student_cadres_str;
    private String student_position;
    /**
     * Stays null until setTips is called. The setter keeps the caller's list reference, so later
     * changes to that list show through getTips.
     */
    private List<IdentityTipsInfo> tips;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getStudent_cadres_type() {
        return student_cadres_type;
    }

    public void setStudent_cadres_type(String student_cadres_type) {
        this.student_cadres_type = student_cadres_type;
    }

    public String getStudent_cadres_str() {
        return student_cadres_str;
    }

    public void setStudent_cadres_str(String student_cadres_str) {
        this.student_cadres_str = student_cadres_str;
    }

    public String getStudent_position() {
        return student_position;
    }

    public void setStudent_position(String student_position) {
        this.student_position = student_position;
    }

    public List<IdentityTipsInfo> getTips() {
        return tips;
    }

    public void setTips(List<IdentityTipsInfo> tips) {
        this.tips = tips;
    }


    /**
     * The class is static, so its instances serialize without an enclosing UserIdentityInfo. It
     * must stay Serializable, or serializing a non-empty tips list would fail.
     */
    public static class IdentityTipsInfo implements Serializable{

        private int id;
        private String ident_str;
        private String tips;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIdent_str() {
            return ident_str;
        }

        public void setIdent_str(String ident_str) {
            this.ident_str = ident_str;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }


}
