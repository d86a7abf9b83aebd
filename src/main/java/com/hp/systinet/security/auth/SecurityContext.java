package com.hp.systinet.security.auth;

/** The user a thread acts for; the server's login code sets it. */
public class SecurityContext {
    private static final ThreadLocal<SecurityContext> CURRENT = new ThreadLocal<SecurityContext>();

    private final String name;
    private final String workingDomainId;

    public SecurityContext(String name, String workingDomainId) {
        this.name = name;
        this.workingDomainId = workingDomainId;
    }

    /** The calling thread's context; one with no name and no working domain when none is set. */
    public static SecurityContext current() {
        SecurityContext context = CURRENT.get();
        return context != null ? context : new SecurityContext(null, null);
    }

    public static void setCurrent(SecurityContext context) {
        CURRENT.set(context);
    }

    public String getName() {
        return name;
    }

    public String getWorkingDomainId() {
        return workingDomainId;
    }
}
