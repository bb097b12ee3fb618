package cc.sylerel.framework.bean;

/**
 * The game's role, as the game reports it on entering.
 */
public class AkRoleParam {
}
