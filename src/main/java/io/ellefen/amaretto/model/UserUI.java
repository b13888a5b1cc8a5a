package io.ellefen.amaretto.model;

import io.ellefen.model.hps.HPSPhoto;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.model.hps.HPSVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the screens show it. Relations are null when there is none.
 */
public class UserUI {

    private String id;
    private String name;
    private int age;
    private String gender;
    private List<PhotoUI> photos = new ArrayList<>();
    private String userRelation;
    private String myRelation;
    private HPSVideo video;

    public UserUI() {
    }

    public static UserUI fromHPSUser(HPSUser user) {
        UserUI ui = new UserUI();
        ui.id = user.getUserId();
        ui.name = user.getName();
        ui.age = user.getAge();
        ui.gender = user.getGender();
        ui.userRelation = user.getUserRelation();
        ui.myRelation = user.getMyRelation();
        ui.video = user.getVideo();
        if (user.getPhotos() != null) {
            for (HPSPhoto p : user.getPhotos()) {
                ui.photos.add(new PhotoUI(p.getId(), p.getUrl(), "MAIN".equalsIgnoreCase(p.getStatus())));
            }
        }
        return ui;
    }

    public static HPSUser toHPSUser(UserUI ui) {
        HPSUser user = new HPSUser();
        user.setId(ui.id);
        user.setName(ui.name);
        user.setAge(ui.age);
        user.setGender(ui.gender);
        user.setVideo(ui.video);
        if (ui.photos != null) {
            List<HPSPhoto> photos = new ArrayList<>();
            for (PhotoUI p : ui.photos) {
                photos.add(new HPSPhoto(p.getId(), p.getUrl(), null, p.isMain() ? "MAIN" : "APPROVED"));
            }
            user.setPhotos(photos);
        }
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public List<PhotoUI> getPhotos() {
        return photos;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public String getMyRelation() {
        return myRelation;
    }

    public HPSVideo getVideo() {
        return video;
    }

    public void setVideo(HPSVideo video) {
        this.video = video;
    }
}
