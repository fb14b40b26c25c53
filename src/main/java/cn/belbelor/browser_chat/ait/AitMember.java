package cn.belbelor.browser_chat.ait;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user that can be mentioned (@) in a post: id, name and avatar path. The at_user field of a new
 * post lists the members mentioned.
 */
public class AitMember implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String avatar;

    public AitMember(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
