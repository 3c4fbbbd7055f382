package unnamed;

/**
 * A listener an OrderLoader's jobs report to.
 */
public interface DataMapper {
}
