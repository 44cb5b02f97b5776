// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): loads nothing, reports each load as failed.
package com.imgmodule.request;

import com.imgmodule.load.DataSource;
import com.imgmodule.load.engine.ImageModuleException;
import com.imgmodule.request.target.Target;

public interface RequestListener<R> {
    boolean onLoadFailed(ImageModuleException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
