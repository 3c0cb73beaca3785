package com.calverex.reactnativesweeper.view.sweepercommon.materials.bean;

/** The map's materials (JSON from JS), kept by the state manager per map; nothing reads its fields yet. */
public class MaterialsData {
}
