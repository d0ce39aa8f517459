/* Stand-in for the vendor's native smart-config library (libsimpleconfiglib.so), which ACDeviceActivator loads
   before SCLibrary; SCLibrary's stand-in is plain Java and calls no native code, so this library is empty. The
   Maven build compiles it with gcc for the host (x86 or Arm). */
