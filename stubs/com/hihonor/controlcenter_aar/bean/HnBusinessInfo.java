// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// HnBusinessInfo): a business entry; only its type is named (SwitchPredicate's default kind).
package com.hihonor.controlcenter_aar.bean;

public class HnBusinessInfo {
}
