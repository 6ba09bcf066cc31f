package com.dalranor.event;

/** The member's avatar address after a login. */
public class TitleImageEvent {
    private String image_url;

    /**
     * Only the address is held; loading the picture is up to the receiver.
     */
    public TitleImageEvent(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
