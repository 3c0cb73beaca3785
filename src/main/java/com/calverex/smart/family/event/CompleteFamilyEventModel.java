package com.calverex.smart.family.event;

/**
 * Posted on the SDK event bus when a family's info was completed: the family pages load again.
 */
public class CompleteFamilyEventModel {
}
