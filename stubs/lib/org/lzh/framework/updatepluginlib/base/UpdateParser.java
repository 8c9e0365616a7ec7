// Stand-in for the lzh update plugin library: turns the update URL's answer into an Update.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateParser {
    public abstract Update parse(String httpResponse) throws Exception;
}
