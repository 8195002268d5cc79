/*
 * Plain holder of the signed-in user's fields. UserEditActivity.refresh reads the nickname and
 * photo URL from it. gender, city, province, location, unionId and platform have setters but no
 * getters here, so they leave only through serialization.
 */
package com.tormevex.user;

/**
 * The signed-in user. Kept as Gson JSON in the "login_user_v2" preference and sent field by field
 * (these names are the form names) when the user is synced to the sign-in server.
 */
public class UserInfo {
    /**
     * Primitive, so stored JSON without an id reads back as 0 rather than null.
     */
    private long id;
    private String openId;
    private String nickname;
    /**
     * Also primitive: a missing gender reads back as 0.
     */
    private int gender;
    private String city;
    private String province;
    private String location;
    /**
     * UserEditActivity shows this URL. When it is null or empty the photo view is left as it is,
     * but the screen's pending URL still becomes that value.
     */
    private String photoUrl;
    private String unionId;
    private String platform;
    private String product;

    public UserInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
