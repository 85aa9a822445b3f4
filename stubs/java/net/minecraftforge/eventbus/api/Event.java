// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's event base with cancel and result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }
    private boolean canceled; private Result result = Result.DEFAULT;
    public boolean isCancelable() { return false; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) { if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName()); canceled = cancel; }
    public Result getResult() { return result; }
    public void setResult(Result value) { result = value; }
}
