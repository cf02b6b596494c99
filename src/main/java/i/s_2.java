package i;

/**
 * The pending-location cache under its shrunk name, as the sendLocation/flushCache continuations
 * hold it; cache.LocationCache is the class itself.
 */
public class s_2 {
}
