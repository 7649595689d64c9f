/*
 * Circle update parameters holding a name and a Picture, each with a plain get/set pair; either
 * stays null when it is never set.
 */
package com.norvivan.client.domain.entity;

public class UpdateCircleParams {

    private String circleName;
    private Picture picture;


    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String val) {

        this.circleName = val;

    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture val) {
        this.picture = val;
    }

}
