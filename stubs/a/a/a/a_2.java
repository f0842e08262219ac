package a.a.a;

/**
 * Stand-in for crash reporting's kit (its obfuscated name kept). It reports nothing anywhere.
 */
public class a_2 {
}
