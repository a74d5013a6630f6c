/*
 * Declares an empty public class with no members or supertype.
 */
package com.quabetix.BeeFramework.view.image;

public class ImageProgressTouchView{}
