/*
 * Stores, as plain Strings, the wording and links shown while pairing one product kind. A few
 * general guide fields come first, then one run of fields per pairing way, such as its tip, button
 * text, help link, video link and tip icon. No field is read or derived from another: every getter
 * returns its own field, and every setter overwrites it with whatever it gets, null or empty
 * included. All fields start null except wifiContent, which starts as an empty string. Every field
 * is a String, so Java serialization of this class needs no other type to be Serializable.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** The texts and pictures of a product kind's pairing pages. */
public class DeviceTypeConfigBean implements Serializable {
    /**
     * The fields up to qcTipIconUrl are general guide texts plus the tip icons of four ways (ez,
     * ap, zigsub, qc). These four icons sit here, apart from the per-way run below, so a change to
     * one of those ways' fields has to cover both places.
     */
    private String hotspotName;
    private String radioViewDetail;
    private String singleStepHelpTip;
    /**
     * guideTopTitle, guideNextStep, guidePreStep and guideConfirm carry no way prefix and are not
     * repeated per way, so the bean holds one value of each for the whole product kind.
     */
    private String guideNextStep;
    private String guideTopTitle;
    private String guideConfirm;
    private String guidePreStep;
    private String wifiIconUrl;
    private String ezTipIconUrl;
    private String apTipIconUrl;
    /**
     * zigsubTipIconUrl and qcTipIconUrl have no match in the per-way run, so these two fields are
     * the only tip icon fields for those ways.
     */
    private String zigsubTipIconUrl;
    private String qcTipIconUrl;
    // per pairing way (ez, ap, zigsub, qc, nb, gprs, bt, wc, sub433, qr, qccellular, wa, router,
    // bt_qr, thing4GGateway): the reset tip, its picture, video, help page and button texts
    private String apAddBtText;
    private String apHelpUrl;
    /**
     * ap and ez are the only ways with a status icon and a status title. Both also take a tip
     * confirm text, as do qc, qccellular and wc.
     */
    private String apStatusIconUrl;
    private String apStatusTitle;
    private String apTip;
    private String apTipConfirm;
    /**
     * ap's video link; ap's tip icon is apTipIconUrl in the general block, not in this run.
     */
    private String apVideoUrl;
    /**
     * bt, bt_qr, gprs, nb, qr, sub433 and thing4GGateway each have the same five fields:
     * add-button text, help link, tip, tip icon link and video link.
     */
    private String btAddBtText;
    private String btHelpUrl;
    private String btTip;
    private String btTipIconUrl;
    private String btVideoUrl;
    /**
     * A field name with an underscore keeps it in its accessors, as in getBt_qrTip, because each
     * accessor name is get or set plus the field name with its first letter upper-cased.
     */
    private String bt_qrAddBtText;
    private String bt_qrHelpUrl;
    private String bt_qrTip;
    private String bt_qrTipIconUrl;
    private String bt_qrVideoUrl;
    /**
     * ez repeats ap's seven-field shape; its tip icon is ezTipIconUrl, declared with the general
     * fields.
     */
    private String ezAddBtText;
    private String ezHelpUrl;
    private String ezStatusIconUrl;
    private String ezStatusTitle;
    private String ezTip;
    private String ezTipConfirm;
    private String ezVideoUrl;
    private String gprsAddBtText;
    private String gprsHelpUrl;
    private String gprsTip;
    private String gprsTipIconUrl;
    private String gprsVideoUrl;
    private String nbAddBtText;
    private String nbHelpUrl;
    private String nbTip;
    private String nbTipIconUrl;
    private String nbVideoUrl;
    /**
     * qc's run has a confirm text but no tip icon link field.
     */
    private String qcAddBtText;
    private String qcHelpUrl;
    private String qcTip;
    private String qcTipConfirm;
    private String qcVideoUrl;
    /**
     * qccellular and wc are the only ways whose run has both a confirm text and a tip icon link,
     * six fields each.
     */
    private String qccellularAddBtText;
    private String qccellularHelpUrl;
    private String qccellularTip;
    private String qccellularTipConfirm;
    private String qccellularTipIconUrl;
    private String qccellularVideoUrl;
    private String qrAddBtText;
    private String qrHelpUrl;
    private String qrTip;
    private String qrTipIconUrl;
    private String qrVideoUrl;
    /**
     * router has four fields and no video link, so no accessor exists for one.
     */
    private String routerAddBtText;
    private String routerHelpUrl;
    private String routerTip;
    private String routerTipIconUrl;
    private String sub433AddBtText;
    private String sub433HelpUrl;
    private String sub433Tip;
    private String sub433TipIconUrl;
    private String sub433VideoUrl;
    /**
     * The digit and capitals in thing4GGateway stay as they are in the accessor names, for example
     * getThing4GGatewayTip.
     */
    private String thing4GGatewayAddBtText;
    private String thing4GGatewayHelpUrl;
    private String thing4GGatewayTip;
    private String thing4GGatewayTipIconUrl;
    private String thing4GGatewayVideoUrl;
    /**
     * wa has only a tip and a tip icon link: no button text, help link or video link fields.
     */
    private String waTip;
    private String waTipIconUrl;
    private String wcAddBtText;
    private String wcHelpUrl;
    private String wcTip;
    private String wcTipConfirm;
    private String wcTipIconUrl;
    private String wcVideoUrl;
    /**
     * This is the only field with an initializer, so getWifiContent returns a non-null String
     * until setWifiContent is called with null. wifiTitle beside it starts null.
     */
    private String wifiContent = "";
    /**
     * wifiContent and wifiTitle sit inside the alphabetical run but carry none of the listed way
     * prefixes.
     */
    private String wifiTitle;
    /**
     * zigsub's run lacks both a tip icon link and a confirm text, so it has four fields only.
     */
    private String zigsubAddBtText;
    private String zigsubHelpUrl;
    private String zigsubTip;
    private String zigsubVideoUrl;

    /**
     * Accessors follow the field declarations in order: first the general block, then the per-way
     * run in alphabetical order. Each pair only reads or writes its own field.
     */
    public String getHotspotName() {
        return hotspotName;
    }

    /**
     * Setters here and below do no checks: any String, null or empty, replaces the stored value,
     * and the last write wins.
     */
    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getRadioViewDetail() {
        return radioViewDetail;
    }

    public void setRadioViewDetail(String radioViewDetail) {
        this.radioViewDetail = radioViewDetail;
    }

    public String getSingleStepHelpTip() {
        return singleStepHelpTip;
    }

    public void setSingleStepHelpTip(String singleStepHelpTip) {
        this.singleStepHelpTip = singleStepHelpTip;
    }

    public String getGuideNextStep() {
        return guideNextStep;
    }

    public void setGuideNextStep(String guideNextStep) {
        this.guideNextStep = guideNextStep;
    }

    public String getGuideTopTitle() {
        return guideTopTitle;
    }

    public void setGuideTopTitle(String guideTopTitle) {
        this.guideTopTitle = guideTopTitle;
    }

    public String getGuideConfirm() {
        return guideConfirm;
    }

    public void setGuideConfirm(String guideConfirm) {
        this.guideConfirm = guideConfirm;
    }

    public String getGuidePreStep() {
        return guidePreStep;
    }

    public void setGuidePreStep(String guidePreStep) {
        this.guidePreStep = guidePreStep;
    }

    public String getWifiIconUrl() {
        return wifiIconUrl;
    }

    public void setWifiIconUrl(String wifiIconUrl) {
        this.wifiIconUrl = wifiIconUrl;
    }

    /**
     * The four tip icon accessors below sit with the general ones, matching where their fields are
     * declared.
     */
    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public void setZigsubTipIconUrl(String zigsubTipIconUrl) {
        this.zigsubTipIconUrl = zigsubTipIconUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }

    /**
     * From here on the accessors match the per-way fields and are sorted like them, so each way's
     * getters appear together.
     */
    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getApStatusIconUrl() {
        return apStatusIconUrl;
    }

    public void setApStatusIconUrl(String apStatusIconUrl) {
        this.apStatusIconUrl = apStatusIconUrl;
    }

    /**
     * Only ap and ez have status title accessors; every other way has none to call.
     */
    public String getApStatusTitle() {
        return apStatusTitle;
    }

    public void setApStatusTitle(String apStatusTitle) {
        this.apStatusTitle = apStatusTitle;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    /**
     * Returns ap's confirm text. qc, qccellular, wc and ez have their own, and the other ways have
     * none.
     */
    public String getApTipConfirm() {
        return apTipConfirm;
    }

    public void setApTipConfirm(String apTipConfirm) {
        this.apTipConfirm = apTipConfirm;
    }

    public String getApVideoUrl() {
        return apVideoUrl;
    }

    public void setApVideoUrl(String apVideoUrl) {
        this.apVideoUrl = apVideoUrl;
    }

    public String getBtAddBtText() {
        return btAddBtText;
    }

    public void setBtAddBtText(String btAddBtText) {
        this.btAddBtText = btAddBtText;
    }

    public String getBtHelpUrl() {
        return btHelpUrl;
    }

    public void setBtHelpUrl(String btHelpUrl) {
        this.btHelpUrl = btHelpUrl;
    }

    public String getBtTip() {
        return btTip;
    }

    public void setBtTip(String btTip) {
        this.btTip = btTip;
    }

    public String getBtTipIconUrl() {
        return btTipIconUrl;
    }

    public void setBtTipIconUrl(String btTipIconUrl) {
        this.btTipIconUrl = btTipIconUrl;
    }

    public String getBtVideoUrl() {
        return btVideoUrl;
    }

    public void setBtVideoUrl(String btVideoUrl) {
        this.btVideoUrl = btVideoUrl;
    }

    /**
     * Upper-casing only the first letter gives getBt_qrAddBtText, not getBtQrAddBtText, so
     * renaming the field without these accessors breaks the pairing.
     */
    public String getBt_qrAddBtText() {
        return bt_qrAddBtText;
    }

    public void setBt_qrAddBtText(String bt_qrAddBtText) {
        this.bt_qrAddBtText = bt_qrAddBtText;
    }

    public String getBt_qrHelpUrl() {
        return bt_qrHelpUrl;
    }

    public void setBt_qrHelpUrl(String bt_qrHelpUrl) {
        this.bt_qrHelpUrl = bt_qrHelpUrl;
    }

    public String getBt_qrTip() {
        return bt_qrTip;
    }

    public void setBt_qrTip(String bt_qrTip) {
        this.bt_qrTip = bt_qrTip;
    }

    public String getBt_qrTipIconUrl() {
        return bt_qrTipIconUrl;
    }

    public void setBt_qrTipIconUrl(String bt_qrTipIconUrl) {
        this.bt_qrTipIconUrl = bt_qrTipIconUrl;
    }

    public String getBt_qrVideoUrl() {
        return bt_qrVideoUrl;
    }

    public void setBt_qrVideoUrl(String bt_qrVideoUrl) {
        this.bt_qrVideoUrl = bt_qrVideoUrl;
    }

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getEzStatusIconUrl() {
        return ezStatusIconUrl;
    }

    public void setEzStatusIconUrl(String ezStatusIconUrl) {
        this.ezStatusIconUrl = ezStatusIconUrl;
    }

    public String getEzStatusTitle() {
        return ezStatusTitle;
    }

    public void setEzStatusTitle(String ezStatusTitle) {
        this.ezStatusTitle = ezStatusTitle;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzTipConfirm() {
        return ezTipConfirm;
    }

    public void setEzTipConfirm(String ezTipConfirm) {
        this.ezTipConfirm = ezTipConfirm;
    }

    public String getEzVideoUrl() {
        return ezVideoUrl;
    }

    public void setEzVideoUrl(String ezVideoUrl) {
        this.ezVideoUrl = ezVideoUrl;
    }

    public String getGprsAddBtText() {
        return gprsAddBtText;
    }

    public void setGprsAddBtText(String gprsAddBtText) {
        this.gprsAddBtText = gprsAddBtText;
    }

    public String getGprsHelpUrl() {
        return gprsHelpUrl;
    }

    public void setGprsHelpUrl(String gprsHelpUrl) {
        this.gprsHelpUrl = gprsHelpUrl;
    }

    public String getGprsTip() {
        return gprsTip;
    }

    public void setGprsTip(String gprsTip) {
        this.gprsTip = gprsTip;
    }

    public String getGprsTipIconUrl() {
        return gprsTipIconUrl;
    }

    public void setGprsTipIconUrl(String gprsTipIconUrl) {
        this.gprsTipIconUrl = gprsTipIconUrl;
    }

    public String getGprsVideoUrl() {
        return gprsVideoUrl;
    }

    public void setGprsVideoUrl(String gprsVideoUrl) {
        this.gprsVideoUrl = gprsVideoUrl;
    }

    public String getNbAddBtText() {
        return nbAddBtText;
    }

    public void setNbAddBtText(String nbAddBtText) {
        this.nbAddBtText = nbAddBtText;
    }

    public String getNbHelpUrl() {
        return nbHelpUrl;
    }

    public void setNbHelpUrl(String nbHelpUrl) {
        this.nbHelpUrl = nbHelpUrl;
    }

    public String getNbTip() {
        return nbTip;
    }

    public void setNbTip(String nbTip) {
        this.nbTip = nbTip;
    }

    public String getNbTipIconUrl() {
        return nbTipIconUrl;
    }

    public void setNbTipIconUrl(String nbTipIconUrl) {
        this.nbTipIconUrl = nbTipIconUrl;
    }

    public String getNbVideoUrl() {
        return nbVideoUrl;
    }

    public void setNbVideoUrl(String nbVideoUrl) {
        this.nbVideoUrl = nbVideoUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    public String getQcTipConfirm() {
        return qcTipConfirm;
    }

    public void setQcTipConfirm(String qcTipConfirm) {
        this.qcTipConfirm = qcTipConfirm;
    }

    public String getQcVideoUrl() {
        return qcVideoUrl;
    }

    public void setQcVideoUrl(String qcVideoUrl) {
        this.qcVideoUrl = qcVideoUrl;
    }

    /**
     * qccellular's accessors never fall back to qc's values. Each reads only its own field, so an
     * unset qccellular tip stays null even when qcTip is set.
     */
    public String getQccellularAddBtText() {
        return qccellularAddBtText;
    }

    public void setQccellularAddBtText(String qccellularAddBtText) {
        this.qccellularAddBtText = qccellularAddBtText;
    }

    public String getQccellularHelpUrl() {
        return qccellularHelpUrl;
    }

    public void setQccellularHelpUrl(String qccellularHelpUrl) {
        this.qccellularHelpUrl = qccellularHelpUrl;
    }

    public String getQccellularTip() {
        return qccellularTip;
    }

    public void setQccellularTip(String qccellularTip) {
        this.qccellularTip = qccellularTip;
    }

    public String getQccellularTipConfirm() {
        return qccellularTipConfirm;
    }

    public void setQccellularTipConfirm(String qccellularTipConfirm) {
        this.qccellularTipConfirm = qccellularTipConfirm;
    }

    /**
     * qccellular's tip icon getter lives in its own run, unlike qc's, which is getQcTipIconUrl
     * near the top.
     */
    public String getQccellularTipIconUrl() {
        return qccellularTipIconUrl;
    }

    public void setQccellularTipIconUrl(String qccellularTipIconUrl) {
        this.qccellularTipIconUrl = qccellularTipIconUrl;
    }

    public String getQccellularVideoUrl() {
        return qccellularVideoUrl;
    }

    public void setQccellularVideoUrl(String qccellularVideoUrl) {
        this.qccellularVideoUrl = qccellularVideoUrl;
    }

    public String getQrAddBtText() {
        return qrAddBtText;
    }

    public void setQrAddBtText(String qrAddBtText) {
        this.qrAddBtText = qrAddBtText;
    }

    public String getQrHelpUrl() {
        return qrHelpUrl;
    }

    public void setQrHelpUrl(String qrHelpUrl) {
        this.qrHelpUrl = qrHelpUrl;
    }

    public String getQrTip() {
        return qrTip;
    }

    public void setQrTip(String qrTip) {
        this.qrTip = qrTip;
    }

    public String getQrTipIconUrl() {
        return qrTipIconUrl;
    }

    public void setQrTipIconUrl(String qrTipIconUrl) {
        this.qrTipIconUrl = qrTipIconUrl;
    }

    public String getQrVideoUrl() {
        return qrVideoUrl;
    }

    public void setQrVideoUrl(String qrVideoUrl) {
        this.qrVideoUrl = qrVideoUrl;
    }

    public String getRouterAddBtText() {
        return routerAddBtText;
    }

    public void setRouterAddBtText(String routerAddBtText) {
        this.routerAddBtText = routerAddBtText;
    }

    public String getRouterHelpUrl() {
        return routerHelpUrl;
    }

    public void setRouterHelpUrl(String routerHelpUrl) {
        this.routerHelpUrl = routerHelpUrl;
    }

    public String getRouterTip() {
        return routerTip;
    }

    public void setRouterTip(String routerTip) {
        this.routerTip = routerTip;
    }

    /**
     * This is router's last accessor pair; there is no getRouterVideoUrl.
     */
    public String getRouterTipIconUrl() {
        return routerTipIconUrl;
    }

    public void setRouterTipIconUrl(String routerTipIconUrl) {
        this.routerTipIconUrl = routerTipIconUrl;
    }

    public String getSub433AddBtText() {
        return sub433AddBtText;
    }

    public void setSub433AddBtText(String sub433AddBtText) {
        this.sub433AddBtText = sub433AddBtText;
    }

    public String getSub433HelpUrl() {
        return sub433HelpUrl;
    }

    public void setSub433HelpUrl(String sub433HelpUrl) {
        this.sub433HelpUrl = sub433HelpUrl;
    }

    public String getSub433Tip() {
        return sub433Tip;
    }

    public void setSub433Tip(String sub433Tip) {
        this.sub433Tip = sub433Tip;
    }

    public String getSub433TipIconUrl() {
        return sub433TipIconUrl;
    }

    public void setSub433TipIconUrl(String sub433TipIconUrl) {
        this.sub433TipIconUrl = sub433TipIconUrl;
    }

    public String getSub433VideoUrl() {
        return sub433VideoUrl;
    }

    public void setSub433VideoUrl(String sub433VideoUrl) {
        this.sub433VideoUrl = sub433VideoUrl;
    }

    public String getThing4GGatewayAddBtText() {
        return thing4GGatewayAddBtText;
    }

    public void setThing4GGatewayAddBtText(String thing4GGatewayAddBtText) {
        this.thing4GGatewayAddBtText = thing4GGatewayAddBtText;
    }

    public String getThing4GGatewayHelpUrl() {
        return thing4GGatewayHelpUrl;
    }

    public void setThing4GGatewayHelpUrl(String thing4GGatewayHelpUrl) {
        this.thing4GGatewayHelpUrl = thing4GGatewayHelpUrl;
    }

    public String getThing4GGatewayTip() {
        return thing4GGatewayTip;
    }

    public void setThing4GGatewayTip(String thing4GGatewayTip) {
        this.thing4GGatewayTip = thing4GGatewayTip;
    }

    public String getThing4GGatewayTipIconUrl() {
        return thing4GGatewayTipIconUrl;
    }

    public void setThing4GGatewayTipIconUrl(String thing4GGatewayTipIconUrl) {
        this.thing4GGatewayTipIconUrl = thing4GGatewayTipIconUrl;
    }

    public String getThing4GGatewayVideoUrl() {
        return thing4GGatewayVideoUrl;
    }

    public void setThing4GGatewayVideoUrl(String thing4GGatewayVideoUrl) {
        this.thing4GGatewayVideoUrl = thing4GGatewayVideoUrl;
    }

    public String getWaTip() {
        return waTip;
    }

    public void setWaTip(String waTip) {
        this.waTip = waTip;
    }

    public String getWaTipIconUrl() {
        return waTipIconUrl;
    }

    public void setWaTipIconUrl(String waTipIconUrl) {
        this.waTipIconUrl = waTipIconUrl;
    }

    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public void setWcAddBtText(String wcAddBtText) {
        this.wcAddBtText = wcAddBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public void setWcHelpUrl(String wcHelpUrl) {
        this.wcHelpUrl = wcHelpUrl;
    }

    public String getWcTip() {
        return wcTip;
    }

    public void setWcTip(String wcTip) {
        this.wcTip = wcTip;
    }

    public String getWcTipConfirm() {
        return wcTipConfirm;
    }

    public void setWcTipConfirm(String wcTipConfirm) {
        this.wcTipConfirm = wcTipConfirm;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public void setWcTipIconUrl(String wcTipIconUrl) {
        this.wcTipIconUrl = wcTipIconUrl;
    }

    public String getWcVideoUrl() {
        return wcVideoUrl;
    }

    public void setWcVideoUrl(String wcVideoUrl) {
        this.wcVideoUrl = wcVideoUrl;
    }

    /**
     * Returns an empty string, not null, when no setter has run; after setWifiContent(null) it
     * returns null.
     */
    public String getWifiContent() {
        return wifiContent;
    }

    public void setWifiContent(String wifiContent) {
        this.wifiContent = wifiContent;
    }

    public String getWifiTitle() {
        return wifiTitle;
    }

    public void setWifiTitle(String wifiTitle) {
        this.wifiTitle = wifiTitle;
    }

    public String getZigsubAddBtText() {
        return zigsubAddBtText;
    }

    public void setZigsubAddBtText(String zigsubAddBtText) {
        this.zigsubAddBtText = zigsubAddBtText;
    }

    public String getZigsubHelpUrl() {
        return zigsubHelpUrl;
    }

    public void setZigsubHelpUrl(String zigsubHelpUrl) {
        this.zigsubHelpUrl = zigsubHelpUrl;
    }

    public String getZigsubTip() {
        return zigsubTip;
    }

    public void setZigsubTip(String zigsubTip) {
        this.zigsubTip = zigsubTip;
    }

    public String getZigsubVideoUrl() {
        return zigsubVideoUrl;
    }

    /**
     * Like every setter here, this is an unsynchronized write to a field that is not volatile, so
     * sharing one instance across threads needs outside synchronization for writes to be seen.
     */
    public void setZigsubVideoUrl(String zigsubVideoUrl) {
        this.zigsubVideoUrl = zigsubVideoUrl;
    }
}
