// Stand-in for the Umeng update SDK's UpdateResponse: a newer version found by an update check, which
// the stand-in's checks never find.
package com.umeng.update;

public class UpdateResponse {
}
