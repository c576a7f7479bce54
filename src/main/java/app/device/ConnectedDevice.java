package app.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qm.b_2;

/**
 * A b_2 with an extra location field.
 */
public final class ConnectedDevice extends b_2 {

  /**
   * fromJakuDevice never sets this, so it stays null until setLocation is called.
   */
  @Nullable public String location;

  @NotNull public static final Factory FACTORY = new Factory();

  @Nullable
  public final String getLocation() {
    return this.location;
  }

  public final void setLocation(@Nullable String location) {
    this.location = location;
  }

  public static final class Factory {

    @NotNull
    public final ConnectedDevice fromJakuDevice(@NotNull b_2 jakuDevice) {
      ConnectedDevice connectedDevice = new ConnectedDevice();
      connectedDevice.G = jakuDevice.f();
      connectedDevice.a = jakuDevice.C();
      connectedDevice.b = jakuDevice.t();
      connectedDevice.c = jakuDevice.c();
      connectedDevice.d = jakuDevice.E();
      connectedDevice.e = jakuDevice.m();
      connectedDevice.f = jakuDevice.l();
      connectedDevice.g = jakuDevice.G();
      connectedDevice.h = jakuDevice.d();
      connectedDevice.i = jakuDevice.n();
      connectedDevice.j = jakuDevice.D();
      connectedDevice.k = jakuDevice.v();
      connectedDevice.l = jakuDevice.u();
      connectedDevice.m = jakuDevice.s();
      connectedDevice.n = jakuDevice.j();
      connectedDevice.o = jakuDevice.a();
      connectedDevice.p = jakuDevice.k();
      connectedDevice.q = jakuDevice.A();
      connectedDevice.r = jakuDevice.B();
      connectedDevice.s = jakuDevice.q();
      connectedDevice.t = jakuDevice.z();
      connectedDevice.u = jakuDevice.x();
      connectedDevice.v = jakuDevice.w();
      connectedDevice.w = jakuDevice.b();
      connectedDevice.x = jakuDevice.i();
      connectedDevice.y = jakuDevice.r();
      connectedDevice.z = jakuDevice.F();
      connectedDevice.A = jakuDevice.o();
      connectedDevice.B = jakuDevice.p();
      connectedDevice.C = jakuDevice.y();
      connectedDevice.D = jakuDevice.e();
      connectedDevice.E = jakuDevice.h();
      connectedDevice.F = jakuDevice.g();
      return connectedDevice;
    }

    public Factory() {
    }
  }
}
