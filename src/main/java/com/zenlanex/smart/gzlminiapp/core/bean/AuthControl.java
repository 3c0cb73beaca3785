/*
 * Parcelable holder of nine string lists: domain names for sockets, UDP, uploads, downloads,
 * requests and web views, plus static resource names, API names and routes. writeToParcel sends an
 * instance across a Parcel. On the other side, CREATOR builds a new instance through the Parcel
 * constructor, or readFromParcel refills an existing one. A Parcel carries no field names, so both
 * readers must take the lists in exactly the order writeToParcel writes them. A list added or
 * moved on only one side shifts every later list into the wrong field.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthControl implements Parcelable {

    /**
     * Every list starts null, and no getter substitutes an empty list, so callers must handle null
     * for any list that was never set or was parceled as null.
     */
    private List<String> legalSocketDomainNameList;
    private List<String> legalUdpDomainNameList;
    private List<String> legalUploadFileDomainNameList;
    private List<String> legalDownloadFileDomainNameList;
    private List<String> legalRequestDomainNameList;
    private List<String> staticResourceNameList;
    private List<String> authApiList;
    private List<String> routerList;
    private List<String> legalWebviewDomainNameList;

    public List<String> getLegalSocketDomainNameList() {
        return legalSocketDomainNameList;
    }

    public void setLegalSocketDomainNameList(List<String> legalSocketDomainNameList) {
        this.legalSocketDomainNameList = legalSocketDomainNameList;
    }

    public List<String> getLegalUdpDomainNameList() {
        return legalUdpDomainNameList;
    }

    public void setLegalUdpDomainNameList(List<String> legalUdpDomainNameList) {
        this.legalUdpDomainNameList = legalUdpDomainNameList;
    }

    public List<String> getLegalUploadFileDomainNameList() {
        return legalUploadFileDomainNameList;
    }

    public void setLegalUploadFileDomainNameList(List<String> legalU_FileDomainNameList) {
        this.legalUploadFileDomainNameList = legalU_FileDomainNameList;
    }

    public List<String> getLegalDownloadFileDomainNameList() {
        return legalDownloadFileDomainNameList;
    }

    public void setLegalDownloadFileDomainNameList(List<String> legalD_FileDomainNameList) {
        this.legalDownloadFileDomainNameList = legalD_FileDomainNameList;
    }

    public List<String> getLegalRequestDomainNameList() {
        return legalRequestDomainNameList;
    }

    public void setLegalRequestDomainNameList(List<String> legalReqDomainNameList) {
        this.legalRequestDomainNameList = legalReqDomainNameList;
    }

    public List<String> getStaticResourceNameList() {
        return staticResourceNameList;
    }

    public void setStaticResourceNameList(List<String> staticResourceNameList) {
        this.staticResourceNameList = staticResourceNameList;
    }

    public List<String> getAuthApiList() {
        return authApiList;
    }

    public void setAuthApiList(List<String> authApiList) {
        this.authApiList = authApiList;
    }

    public void setRouterList(List<String> routerList) {
        this.routerList = routerList;
    }

    public List<String> getRouterList() {
        return routerList;
    }

    public List<String> getLegalWebviewDomainNameList() {
        return legalWebviewDomainNameList;
    }

    public void setLegalWebviewDomainNameList(List<String> legalWebviewDomainNameList) {
        this.legalWebviewDomainNameList = legalWebviewDomainNameList;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a null list as a negative length, and createStringArrayList turns
        // that back into null, so null and empty lists stay distinct through the round trip.
        dest.writeStringList(this.legalSocketDomainNameList);
        dest.writeStringList(this.legalUdpDomainNameList);
        dest.writeStringList(this.legalUploadFileDomainNameList);
        dest.writeStringList(this.legalDownloadFileDomainNameList);
        dest.writeStringList(this.legalRequestDomainNameList);
        dest.writeStringList(this.staticResourceNameList);
        dest.writeStringList(this.authApiList);
        dest.writeStringList(this.routerList);
        dest.writeStringList(this.legalWebviewDomainNameList);
    }

    public void readFromParcel(Parcel source) {
        // Mirrors the write order. createStringArrayList returns a new ArrayList, so each list
        // this instance held before is replaced, not filled.
        this.legalSocketDomainNameList = source.createStringArrayList();
        this.legalUdpDomainNameList = source.createStringArrayList();
        this.legalUploadFileDomainNameList = source.createStringArrayList();
        this.legalDownloadFileDomainNameList = source.createStringArrayList();
        this.legalRequestDomainNameList = source.createStringArrayList();
        this.staticResourceNameList = source.createStringArrayList();
        this.authApiList = source.createStringArrayList();
        this.routerList = source.createStringArrayList();
        this.legalWebviewDomainNameList = source.createStringArrayList();
    }

    public AuthControl() {
    }

    protected AuthControl(Parcel in) {
        // Same order as readFromParcel. The two readers are separate code and must be kept in step
        // by hand with writeToParcel.
        this.legalSocketDomainNameList = in.createStringArrayList();
        this.legalUdpDomainNameList = in.createStringArrayList();
        this.legalUploadFileDomainNameList = in.createStringArrayList();
        this.legalDownloadFileDomainNameList = in.createStringArrayList();
        this.legalRequestDomainNameList = in.createStringArrayList();
        this.staticResourceNameList = in.createStringArrayList();
        this.authApiList = in.createStringArrayList();
        this.routerList = in.createStringArrayList();
        this.legalWebviewDomainNameList = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds an AuthControl from a
     * Parcel.
     */
    public static final Parcelable.Creator<AuthControl> CREATOR = new Parcelable.Creator<AuthControl>() {
        @Override
        public AuthControl createFromParcel(Parcel source) {
            return new AuthControl(source);
        }

        @Override
        public AuthControl[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when typed arrays of
            // AuthControl are unparceled.
            return new AuthControl[size];
        }
    };
}
