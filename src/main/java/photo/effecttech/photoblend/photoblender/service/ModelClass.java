/*
 * Holds reply fields; only body_image is readable outside the package.
 */
package photo.effecttech.photoblend.photoblender.service;

public class ModelClass {

    String result;
    String body_image;
    String request_id;
    int time_used;
    String image_id;

    public String getBody_image() {
        return body_image;
    }
}
