/*
 * Stub sender that writes each intercepted message, line by line, to SLF4J at a single level
 * chosen at construction. The level name is matched against a fixed lowercase table, and each log
 * call dispatches on the stored level.
 */
package ca.galrivik.mail;

import ca.galrivik.Preconditions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclass of {@link AbstractStubJavaMailSender} which just logs e-mails.
 * <p>
 * Defaults to debug level.
 * <p>
 * If level is configurable use .properties file and specify ${system.property} within arg like
 * <pre>
 *      {@code
 *      <bean id="javaMailSender" class="ca.galrivik.mail.SLF4JavaMailSender">
 *          <constructor-arg name="level" value="${mail.log.level}" />
 *      </bean>}
 * </pre>
 */
public class SLF4JavaMailSender extends AbstractStubJavaMailSender
{
    /**
     * Hides the inherited logger, so the output is attributed to this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(SLF4JavaMailSender.class);

    private static enum SLF4JLevel
    {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * Set only in the constructor, and never null afterwards, because unknown names are rejected
     * there.
     */
    private SLF4JLevel level;

    /**
     * Keys are lowercase, and "warning" is an alias for WARN. The static block fills it once, and
     * after that it is only read.
     */
    private static final Map<String, SLF4JLevel> levelsMap = new HashMap<>();

    static
    {
        levelsMap.put("trace", SLF4JLevel.TRACE);
        levelsMap.put("debug", SLF4JLevel.DEBUG);
        levelsMap.put("info", SLF4JLevel.INFO);
        levelsMap.put("warn", SLF4JLevel.WARN);
        levelsMap.put("warning", SLF4JLevel.WARN);
        levelsMap.put("error", SLF4JLevel.ERROR);
    }

    public SLF4JavaMailSender()
    {
        this("debug");
    }

    public SLF4JavaMailSender(String level)
    {
        // The name is lowercased before lookup, so "INFO" and "Info" both map to INFO, while a
        // name missing from the table, such as "fatal", fails the state check.
        Preconditions.checkNotEmpty(level);
        level = level.toLowerCase();
        Preconditions.checkState(levelsMap.containsKey(level), String.format("'%s' is not a valid SLF4J level.", level));
        this.level = levelsMap.get(level);
    }

    @Override
    protected void handleMessage(String from, Address[] to, Address[] cc, Address[] bcc, String subject, Object content)
    {
        // Same layout as the console sender: TO is always logged, and CC and BCC only when they
        // are non-empty.
        log("*** BEGIN: EMAIL NOT SENT ***");
        log(String.format("FROM %s", from));
        log(String.format("TO %s", Arrays.toString(to)));
        if (cc != null && cc.length > 0)
        {
            log(String.format("CC %s", Arrays.toString(cc)));
        }
        if (bcc != null && bcc.length > 0)
        {
            log(String.format("BCC %s", Arrays.toString(bcc)));
        }
        log(String.format("SUBJECT [%s]", subject));

        log("========CONTENT=======");
        log(String.valueOf(content));
        log("*** END: EMAIL NOT SENT ***");
    }

    /**
     * Every line goes to the configured level, and whether it shows depends on that logger's
     * threshold.
     */
    private void log(String message)
    {
        switch (level)
        {
            case TRACE:
                logger.trace(message);
                break;
            case DEBUG:
                logger.debug(message);
                break;
            case INFO:
                logger.info(message);
                break;
            case WARN:
                logger.warn(message);
                break;
            case ERROR:
                logger.error(message);
                break;
            // Unreachable while the switch covers every constant, so a new constant without a case
            // fails here.
            default:
                throw new AssertionError("Impossible.");
        }
    }
}
