// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): loads nothing, reports each load as failed.
package com.imgmodule.load;

public enum DataSource { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }
