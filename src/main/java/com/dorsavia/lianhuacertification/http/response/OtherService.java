/*
 * Gson target for one other-service entry, with title, name and photo kept as strings from the
 * reply.
 */
package com.dorsavia.lianhuacertification.http.response;

/**
 * 其他服务
 */
public class OtherService {

    private String title;
    private String name;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
