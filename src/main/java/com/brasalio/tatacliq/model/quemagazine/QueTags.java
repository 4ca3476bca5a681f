package com.brasalio.tatacliq.model.quemagazine;

import com.google.gson.annotations.SerializedName;

/** A magazine search hit: a tag (with its number of posts) or a post, by type "Tag" or "Post". */
public class QueTags implements java.io.Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("postCount")
    private int postCount;
    @SerializedName("post")
    private QueMagazinePosts post;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getPostCount() {
        return postCount;
    }

    public QueMagazinePosts getPost() {
        return post;
    }
}
