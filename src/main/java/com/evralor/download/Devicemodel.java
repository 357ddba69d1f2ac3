package com.evralor.download;

/**
 * One row of the device list: a name, an image URL (blank for the bundled logo, "ads" for a
 * native-ad placeholder) and up to three download links with their versions.
 */
class Devicemodel {
    String dvc_name, dvc_img;
    private String dvc_link1, dvc_vrsn1, dvc_link2, dvc_vrsn2, dvc_link3, dvc_vrsn3;

    Devicemodel(String name, String img, String link1, String vrsn1, String link2, String vrsn2,
                String link3, String vrsn3) {
        dvc_name = name;
        dvc_img = img;
        dvc_link1 = link1;
        dvc_vrsn1 = vrsn1;
        dvc_link2 = link2;
        dvc_vrsn2 = vrsn2;
        dvc_link3 = link3;
        dvc_vrsn3 = vrsn3;
    }

    String getDvc_name() {
        return dvc_name;
    }

    String getDvc_img() {
        return dvc_img;
    }

    String getDvc_link1() {
        return dvc_link1;
    }

    String getDvc_vrsn1() {
        return dvc_vrsn1;
    }

    String getDvc_link2() {
        return dvc_link2;
    }

    String getDvc_vrsn2() {
        return dvc_vrsn2;
    }

    String getDvc_link3() {
        return dvc_link3;
    }

    String getDvc_vrsn3() {
        return dvc_vrsn3;
    }
}
