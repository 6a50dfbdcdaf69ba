/*
 * A plain bean: every field starts null and is set one at a time, with no checks.
 * RequestParams.AddFeedbackParams reads all eight getters into the add-feedback form. A field that
 * was never set is put into that map as null.
 */
package lorvevex.betterhq.model;

/**
 * The new feedback that AddNewFeedback collects and CustomAlertDialog sends: the post's fields and
 * the device details.
 */
public class AppModel {

    /**
     * The fields map to these form keys: fbType to type, fbTitle to title, fbDescription to text,
     * deviceModel to device_model, osVersion to os_version, osName to os_name, location to
     * location, and appVersion to app_version.
     */
    private String fbType, fbTitle, fbDescription, deviceModel, osVersion, osName, location, appVersion;

    public String getFbType() {
        return fbType;
    }

    public void setFbType(String fbType) {
        this.fbType = fbType;
    }

    public String getFbTitle() {
        return fbTitle;
    }

    public void setFbTitle(String fbTitle) {
        this.fbTitle = fbTitle;
    }

    public String getFbDescription() {
        return fbDescription;
    }

    public void setFbDescription(String fbDescription) {
        this.fbDescription = fbDescription;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
