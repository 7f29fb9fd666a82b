package lannotra.therapylib.base;

/**
 * Never posted. Its subscriber methods give every subscriber class at least one @Subscribe
 * method, which EventBus requires on register.
 */
public class MessageStub {
}
