/*
 * Parcelable pair of cloud project id and key strings. writeToParcel writes them id first, then
 * key. They are read back in the same order either into a new instance through CREATOR or into an
 * existing one through readFromParcel.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudProject implements Parcelable {

    private String cloudProjectId;
    private String cloudProjectKey;

    public String getCloudProjectId() {
        return cloudProjectId;
    }

    public void setCloudProjectId(String cloudProjectId) {
        this.cloudProjectId = cloudProjectId;
    }

    public String getCloudProjectKey() {
        return cloudProjectKey;
    }

    public void setCloudProjectKey(String cloudProjectKey) {
        this.cloudProjectKey = cloudProjectKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id must stay first, because both readers take the first string as the id and the
        // second as the key.
        dest.writeString(this.cloudProjectId);
        dest.writeString(this.cloudProjectKey);
    }

    public void readFromParcel(Parcel source) {
        this.cloudProjectId = source.readString();
        this.cloudProjectKey = source.readString();
    }

    public CloudProject() {
    }

    protected CloudProject(Parcel in) {
        // A null string written by writeString reads back as null here, so an unset id or key
        // stays unset after parceling.
        this.cloudProjectId = in.readString();
        this.cloudProjectKey = in.readString();
    }

    public static final Parcelable.Creator<CloudProject> CREATOR = new Parcelable.Creator<CloudProject>() {
        @Override
        public CloudProject createFromParcel(Parcel source) {
            return new CloudProject(source);
        }

        @Override
        public CloudProject[] newArray(int size) {
            return new CloudProject[size];
        }
    };
}
