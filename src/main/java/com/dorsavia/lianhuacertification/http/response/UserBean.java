/*
 * Holds a user record with id, login, contact and role strings, an admin flag, and nested Office
 * and Company records, each exposing getters only. There are no setters and no constructor taking
 * values, so fields can be filled only from inside the class or by reflection; otherwise they stay
 * null, false or 0. Office and Company are non-static inner classes, so each of their instances is
 * bound to an enclosing UserBean.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 用户信息
 */
public final class UserBean {

    /**
     * A primitive boolean, so isAdmin returns false whenever the value was never filled.
     */
    private boolean admin;
    /**
     * office and company may be null when the record was filled without them; callers should check
     * before calling their getters.
     */
    private Office office;
    private Company company;
    private String id;
    private String loginName;
    private String no;
    private String name;
    private String email;
    private String phone;
    private String mobile;
    private String loginFlag;
    private String photo;
    private String ap;
    private String realName;
    private String realAp;
    private String roleNames;


    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAp() {
        return ap;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealAp() {
        return realAp;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public boolean isAdmin() {
        return admin;
    }

    public Company getCompany() {
        return company;
    }

    public Office getOffice() {
        return office;
    }

    /**
     * A non-static inner class, so it cannot be created with new unless an enclosing UserBean
     * instance is available.
     */
    public class Office {

        private boolean hasChildren;
        private String id;
        private String name;
        /**
         * Office keeps both parentIds and parentId as separate Strings; nothing here derives one
         * from the other.
         */
        private String parentIds;
        private int sort;
        private String type;
        private String parentId;

        public String getId() {
            return id;
        }

        public String getParentIds() {
            return parentIds;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }

        public String getType() {
            return type;
        }

        public String getParentId() {
            return parentId;
        }
    }

    /**
     * Has the same shape as Office but no parentIds field, and it is also bound to an enclosing
     * UserBean instance.
     */
    public class Company {

        private boolean hasChildren;
        private String id;
        private String name;
        private int sort;
        private String type;
        private String parentId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }

        public String getType() {
            return type;
        }

        public String getParentId() {
            return parentId;
        }
    }

}
