// Stand-in for the maker's SDK model: a user profile; relations are set on users seen by another user
// (userRelation: their reaction to the viewer, myRelation: the viewer's reaction to them; "like"/"dislike").
package io.ellefen.model.hps;

import java.util.ArrayList;
import java.util.List;

public class HPSUser {
    private String id;
    private String name;
    private int age;
    private String gender;
    private List<HPSPhoto> photos = new ArrayList<>();
    private HPSVideo video;
    private HPSLocation location;
    private int expGroup;
    private String memberType;
    private String userRelation;
    private String myRelation;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /** The user's own gender: "FEMALE", "MALE" or "FLUENT"; null until chosen. */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<HPSPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<HPSPhoto> photos) {
        this.photos = photos;
    }

    public HPSVideo getVideo() {
        return video;
    }

    public void setVideo(HPSVideo video) {
        this.video = video;
    }

    public HPSLocation getLocation() {
        return location;
    }

    public void setLocation(HPSLocation location) {
        this.location = location;
    }

    public int getExpGroup() {
        return expGroup;
    }

    public void setExpGroup(int expGroup) {
        this.expGroup = expGroup;
    }

    /** "NEWBIE", "ESCAPEE" or "MEMBER". */
    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public String getMyRelation() {
        return myRelation;
    }

    public void setMyRelation(String myRelation) {
        this.myRelation = myRelation;
    }
}
