// Stand-in for ExpandableTextView's LinkType (com.ctetin.expandabletextviewlibrary.app.LinkType): what
// kind of span was tapped.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType { LINK_TYPE, MENTION_TYPE }
