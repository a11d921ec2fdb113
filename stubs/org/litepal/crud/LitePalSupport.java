// Stand-in for the LitePal library: base class of the app's table models (no call reaches it).
package org.litepal.crud;

public abstract class LitePalSupport {
}
