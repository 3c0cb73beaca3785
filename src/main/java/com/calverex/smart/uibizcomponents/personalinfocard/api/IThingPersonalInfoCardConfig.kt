package com.calverex.smart.uibizcomponents.personalinfocard.api

/**
 * The view API type of the personal centre's row card ("personalInfo") that its stub resolves;
 * the card's setters are in IThingPersonalInfoCardConfigEx.
 */
interface IThingPersonalInfoCardConfig
