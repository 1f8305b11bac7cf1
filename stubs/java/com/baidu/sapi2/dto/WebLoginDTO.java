// Stand-in for the Baidu Passport SDK's WebLoginDTO (not served by any registry): the options of a login request.
// The app sets none, so the stand-in's login screen has no options.
package com.baidu.sapi2.dto;

public class WebLoginDTO {
}
