// Stand-in for the lzh update plugin library: where to ask for an update and how to read the answer.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.UpdateParser;

public class UpdateConfig {
    String url;
    UpdateParser updateParser;

    public static UpdateConfig createConfig() {
        return new UpdateConfig();
    }

    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }
}
