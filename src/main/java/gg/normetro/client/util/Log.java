package gg.normetro.client.util;

import java.util.logging.Logger;

/**
 * The program's log.
 */
public class Log {
    private static final Logger logger = Logger.getLogger("gg.normetro");

    public static void info(String line) {
        logger.info(line);
    }
}
