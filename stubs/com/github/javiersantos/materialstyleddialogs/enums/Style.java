// Stand-in for MaterialStyledDialogs' Style (com.github.javiersantos.materialstyleddialogs.enums.Style):
// the header style; the one used shows the icon over the header drawable.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style { HEADER_WITH_ICON }
