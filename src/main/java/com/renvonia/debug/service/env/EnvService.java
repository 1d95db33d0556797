package com.renvonia.debug.service.env;

import java.util.List;

/**
 * The server environment a debug build switches to instead of the production hosts.
 */
public interface EnvService {

    String getBaseUrl();

    List<String> getDomains();

    String getEnv();
}
