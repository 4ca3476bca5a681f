package diag.sdk.core.context.test;

/** A test whose whole check is a runtime permission. */
public interface PermissionTestContext {
}
